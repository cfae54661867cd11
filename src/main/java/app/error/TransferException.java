package app.error;

public class TransferException extends RuntimeException {
    public static final String TAG = TransferException.class.getSimpleName();

    public TransferException(String msg) {
        super(msg);
    }
    /**
     * The tag argument is not kept; only msg becomes the exception message.
     */
    public TransferException(String tag, String msg) {
       this(msg);
    }
}
