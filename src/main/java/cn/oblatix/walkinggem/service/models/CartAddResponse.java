/*
 * Fieldless type returned by modifyCart, so no body field is mapped.
 */
package cn.oblatix.walkinggem.service.models;

public class CartAddResponse {
}
