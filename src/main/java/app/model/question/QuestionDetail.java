/*
 * A plain mutable data holder: each field has a getter and a setter that read or assign it
 * directly, with no validation, defaults or copying. Nothing is set at construction, so every
 * field reads as null until its setter runs.
 */
package app.model.question;

import java.util.List;

public class QuestionDetail {
    /**
     * Boxed, so getBh returns null when no value was set, and unboxing that into an int would
     * throw.
     */
    private Integer bh;
    private String bs;
    private String ft;
    private String js;
    private String py;
    private List<String> pys;
    private String wb;
    private String wd;
    private String wx;
    private List<String> bShun;

    public Integer getBh() {
        return bh;
    }

    public String getBs() {
        return bs;
    }

    public String getFt() {
        return ft;
    }

    public String getJs() {
        return js;
    }

    public String getPy() {
        return py;
    }

    /**
     * Returns the very list passed to setPys, so changes made through it are seen by every holder
     * of that list.
     */
    public List<String> getPys() {
        return pys;
    }

    public String getWb() {
        return wb;
    }

    public String getWd() {
        return wd;
    }

    public String getWx() {
        return wx;
    }

    public List<String> getbShun() {
        return bShun;
    }

    public void setBh(Integer bh) {
        this.bh = bh;
    }

    public void setBs(String bs) {
        this.bs = bs;
    }

    public void setFt(String ft) {
        this.ft = ft;
    }

    public void setJs(String js) {
        this.js = js;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public void setPys(List<String> pys) {
        this.pys = pys;
    }

    public void setWb(String wb) {
        this.wb = wb;
    }

    public void setWd(String wd) {
        this.wd = wd;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public void setbShun(List<String> bShun) {
        this.bShun = bShun;
    }
}
