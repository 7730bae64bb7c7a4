/*
 * Three levels nest the same way: DataBean for a province, ChildsBeanX for a city, ChildsBean for
 * a district.
 */
package com.galleno.zjmall.entity.address;

import java.util.List;

/**
 * Province / city / district tree of assets/dynamic.json.
 */
public class PCAData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String areaName;
        /**
         * The province's cities; at every level the list is called childs and the name areaName.
         */
        private List<ChildsBeanX> childs;

        public String getAreaName() {
            return areaName;
        }

        public List<ChildsBeanX> getChilds() {
            return childs;
        }

        public static class ChildsBeanX {
            private String areaName;
            /**
             * The city's districts.
             */
            private List<ChildsBean> childs;

            public String getAreaName() {
                return areaName;
            }

            public List<ChildsBean> getChilds() {
                return childs;
            }

            /**
             * The lowest level, holding only a name.
             */
            public static class ChildsBean {
                private String areaName;

                public String getAreaName() {
                    return areaName;
                }
            }
        }
    }
}
