/*
 * Maps a JSON document with a pks array for Jackson. Each PksDTO carries a pkData object holding a
 * time value, a subType, a showTime and an items list of nickname, money and uid entries. The
 * nested classes are static, so Jackson can instantiate them without an outer instance.
 */
package com.alsania.domain.pk;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class PKRankRecordData {

    @JsonProperty("pks")
    private List<PksDTO> pks;

    public List<PksDTO> getPks() {
        return pks;
    }

    public void setPks(List<PksDTO> pks) {
        this.pks = pks;
    }

    public static class PksDTO {

        @JsonProperty("pkData")
        private PkDataDTO pkData;
        @JsonProperty("subType")
        private Integer subType;
        /**
         * showTime is a primitive long, so a missing key leaves it 0. The boxed Integer fields
         * such as subType stay null when absent, so check for null before unboxing them.
         */
        @JsonProperty("showTime")
        private long showTime;
        @JsonProperty("items")
        private List<ItemsDTO> items;

        public List<ItemsDTO> getItems() {
            return items;
        }

        public PkDataDTO getPkData() {
            return pkData;
        }

        public long getShowTime() {
            return showTime;
        }

        public Integer getSubType() {
            return subType;
        }

        public void setItems(List<ItemsDTO> items) {
            this.items = items;
        }

        public void setPkData(PkDataDTO pkData) {
            this.pkData = pkData;
        }

        public void setShowTime(long showTime) {
            this.showTime = showTime;
        }

        public void setSubType(Integer subType) {
            this.subType = subType;
        }

        public static class ItemsDTO {

            @JsonProperty("nickname")
            private String nickname;
            /**
             * money and uid are boxed Integers and are null when their keys are absent. Unboxing
             * them into int without a check throws NullPointerException.
             */
            @JsonProperty("money")
            private Integer money;
            @JsonProperty("uid")
            private Integer uid;

            public Integer getMoney() {
                return money;
            }

            public String getNickname() {
                return nickname;
            }

            public Integer getUid() {
                return uid;
            }

            public void setMoney(Integer money) {
                this.money = money;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setUid(Integer uid) {
                this.uid = uid;
            }
        }

        public static class PkDataDTO {

            /**
             * time is a boxed Integer, unlike the long showTime beside it, and it stays null when
             * the key is missing.
             */
            @JsonProperty("time")
            private Integer time;

            public Integer getTime() {
                return time;
            }

            public void setTime(Integer time) {
                this.time = time;
            }
        }
    }
}
