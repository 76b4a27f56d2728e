/*
 * Adds string constants to the inherited ListTypeKey set, one for each list item type or action,
 * such as bidding, paying, cutting, address rows and quantity changes.
 */
package cn.oblatix.walkinggem.common;

import com.mx.jalvovia.config.ListTypeKey;

public class MyListTypeKey extends ListTypeKey {
        /**
         * Keys are compared by their string values, so two constants sharing a value could not be
         * told apart. Keep each value unique.
         */
        public static final String BID = "bid";
        public static final String BID_HISTORY = "bidHistory";
        public static final String CANCEL = "cancel";
        public static final String CHECK_BOX = "checkBox";
        public static final String FINISH = "finish";
        public static final String PRODUCT_ITEM = "productItem";
        public static final String PAY = "pay";
        public static final String RESHAPE = "reshape";
        public static final String CUTTING = "cutting";
        public static final String BUY = "buy";
        public static final String DISCARD = "discard";
        public static final String DECORATE = "decorate";
        public static final String SEND_BACK = "sendBack";
        public static final String DELETE = "delete";
        public static final String ADDRESS = "address";
        public static final String CHANGE_NUM = "changeNum";
        public static final String CARVING = "caving";
}
