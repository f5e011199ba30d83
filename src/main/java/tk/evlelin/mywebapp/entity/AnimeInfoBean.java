package tk.evlelin.mywebapp.entity;

/**
 * @Description: 番剧详情实体类
 */
public class AnimeInfoBean {
    /**
     * The code is read from the reply, but nothing here exposes it.
     */
    private int code;
    private DataBean data;

    /**
     * This is null when the reply has no "data" key, since Gson leaves absent fields unset.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Field names match the JSON keys, as in AnimeBean.
     */
    public static class DataBean {
        private String AnimeName;
        private String LaunchDate;
        private String State;
        private String Type;
        /**
         * The introduction is stored as the server sends it.
         */
        private String Introduction;
        /**
         * A server path starting with "/", or a full http link.
         */
        private String Cover;

        public String getAnimeName() {
            return AnimeName;
        }

        public String getLaunchDate() {
            return LaunchDate;
        }

        public String getState() {
            return State;
        }

        public String getType() {
            return Type;
        }

        public String getIntroduction() {
            return Introduction;
        }

        public String getCover() {
            return Cover;
        }
    }
}
