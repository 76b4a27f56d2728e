// Stand-in for Umeng update's UpdateResponse (com.umeng.update): the details of an available update. The
// stand-in check never finds one, so nothing is ever put in it.
package com.umeng.update;

public class UpdateResponse {
}
