package tk.evlelin.mywebapp.entity;

/**
 * @Description: 用户信息实体类
 */
public class UserBean {
    private int code;
    /**
     * This is null when the reply has no "data" key. Callers must check it before reading the
     * user.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String UserName;
        /**
         * Kept as text, since it goes straight to a TextView.
         */
        private String Lv;
        /**
         * An int field, so a missing key reads as 0.
         */
        private int UserID;
        /**
         * A server path starting with "/".
         */
        private String Cover;

        public String getUserName() {
            return UserName;
        }

        public String getLv() {
            return Lv;
        }

        public int getUserID() {
            return UserID;
        }

        public String getCover() {
            return Cover;
        }
    }
}
