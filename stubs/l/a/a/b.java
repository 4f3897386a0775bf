package l.a.a;

/**
 * Replacement for the listener of the recorder library that the recorder screen was written against
 * (no registry serves it); called on the main thread.
 */
public interface b {
    /** Recording started. */
    void f();

    /** Samples read. */
    void c(short[] data, int read);

    /** Recording stopped. */
    void g();

    /** The WAV file at path is saved. */
    void b(String path);

    /** Recording or saving failed. */
    void a(String message);
}
