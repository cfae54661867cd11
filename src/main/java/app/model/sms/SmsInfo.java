/*
 * Mutable record of a phone number, a content string and an int status, which the constants NO to
 * SUCCESS (0 to 3) name; copy gives an independent holder with the same values, and
 * getStatusString maps a status to a label.
 */
package app.model.sms;

public class SmsInfo {

    private String phone;
    private String content;

    private int status;

    public static final int NO = 0;
    public static final int START = 1;
    public static final int ERROR = 2;
    public static final int SUCCESS = 3;

    /**
     * Copies field by field into a new object, so later setter calls on either object leave the
     * other unchanged.
     */
    public SmsInfo copy(){
        SmsInfo smsInfo = new SmsInfo();
        smsInfo.setContent(this.content);
        smsInfo.setPhone(this.phone);
        smsInfo.setStatus(this.status);

        return smsInfo;
    }

    public String getContent() {
        return content;
    }

    public String getPhone() {
        return phone;
    }

    public int getStatus() {
        return status;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "SmsInfo{" +
                "" +
                ", phone='" + phone + '\'' +
                ", content='" + content + '\'' +
                ", status=" + status +
                '}';
    }

    /**
     * Labels the argument, not this object's status field; cases 0 to 3 match NO, START, ERROR and
     * SUCCESS by value, and any other value, such as 7, falls through to null.
     */
    public String getStatusString(int status){
        switch (status){
            case 0: return  "正常";
            case 1: return  "开始";
            case 2: return  "失败";
            case 3: return  "成功";
        }
        return null;
    }

}
