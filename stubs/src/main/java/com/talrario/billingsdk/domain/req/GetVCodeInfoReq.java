// Stand-in for the billing service's SDK (com.talrario.billingsdk): the calls the game SDK plug-in makes; charges answer unpaid.
package com.talrario.billingsdk.domain.req;

/**
 * Stand-in for the billing SDK's verification code info request; the SDK's own request adds
 * its fields.
 */
public class GetVCodeInfoReq {
}
