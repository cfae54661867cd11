package app.model2;

/**
 * 接口统一返回：code、msg、data，可带一个 alert 对话框。
 */
public class ApiResult<T> {
    private int code;
    private String msg;
    private T data;
    private DialogInfo alert;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public DialogInfo getAlert() {
        return alert;
    }
}
