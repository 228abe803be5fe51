package com.syririo.ducasinofreechips.model;

import java.util.List;

/**
 * The server's answer to a chips request: {"data":[{"id","title","link","claimed"}]}.
 */
public class GetChipsModel {
    /**
     * Gson fills this from the "data" key; it stays null when the answer has no such key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String link;
        /** 1 once this device has claimed the chip, else 0. */
        private int claimed;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }

        public int getClaimed() {
            return claimed;
        }

        /**
         * This changes only this copy; the server is not told.
         */
        public void setClaimed(int claimed) {
            this.claimed = claimed;
        }
    }
}
