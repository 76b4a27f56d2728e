/*
 * Fieldless type that none of RSPostIF's calls return.
 */
package cn.oblatix.walkinggem.service.models;

public class PayOrderResponse {
}
