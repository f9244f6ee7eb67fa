/*
 * Converts objects to and from text through Java serialization plus Base64, so they fit into
 * string preferences. Both directions use NO_WRAP, so the text has no line breaks and decoding
 * expects the same format.
 */
package unnamed;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Turns a Serializable object into a Base64 string for preferences, and back.
 */
public class StringSerializer {

    public static String serialize(Object object) {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        } catch (IOException e) {
            // Only an object that is not Serializable gets here: the stream is in memory.
            throw new IllegalArgumentException(e);
        }
        // Read after try-with-resources has closed the object stream, which flushes its buffered
        // bytes into the array.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Null gives null. A string that is not Base64 throws IllegalArgumentException.
     */
    public static Object deserialize(String text) throws IOException, ClassNotFoundException {

        if (text == null)
            return null;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            // A class that cannot be found, or corrupt bytes, reach the caller as the declared
            // checked exceptions.
            return in.readObject();
        }
    }

}
