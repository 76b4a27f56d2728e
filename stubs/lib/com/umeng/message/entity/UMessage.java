// Stand-in for Umeng push's UMessage (com.umeng.message.entity): a delivered push message with its
// custom content and its extra key/value pairs.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public String custom;
    public Map<String, String> extra = new HashMap<>();
}
