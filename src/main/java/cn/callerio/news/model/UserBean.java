package cn.callerio.news.model;

/**
 * The signed-in user as stored on the device; an empty uid means nobody is signed in.
 */
public class UserBean {
    public String uid;
    public String token;
    public int is_sign;

    public String getUid() {
        return uid;
    }

    public boolean isSign() {
        return is_sign == 1;
    }
}
