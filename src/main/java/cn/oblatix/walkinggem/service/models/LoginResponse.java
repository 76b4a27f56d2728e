/*
 * Response of login, adding nothing to the fields of GeneralResponse.
 */
package cn.oblatix.walkinggem.service.models;

public class LoginResponse extends GeneralResponse {
}
