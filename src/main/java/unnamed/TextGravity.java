package unnamed;

/**
 * Where text stands in its line; ThemeUtils stores START as 0, CENTER as 1 and END as 2.
 */
public enum TextGravity {
    START,
    CENTER,
    END,
}
