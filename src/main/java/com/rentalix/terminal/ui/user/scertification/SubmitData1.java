/*
 * Leaner payload than SubmitData: it adds at_scale, swaps Certification for Certification1 and
 * carries no service price list.
 */
package com.rentalix.terminal.ui.user.scertification;

import java.util.ArrayList;

/***
 * 提交的数据
 *
 */
class SubmitData1 {
    String user_id;

    //type{ '1'=>'电动','2'=>'静力压桩机','3'=>'抓钢'}
    String at_type;
    String at_scale;

    ArrayList<Certification1> attestations;

    ArrayList<Attestationphotos> attestationphotos;

    /****状态type 1 新增 2修改**/
    String type;
}
