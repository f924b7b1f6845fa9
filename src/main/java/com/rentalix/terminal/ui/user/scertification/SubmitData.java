/*
 * Package-private payload grouping a user id and type code with certification, photo and service
 * price lists.
 */
package com.rentalix.terminal.ui.user.scertification;

import java.util.ArrayList;

/***
 * 提交的数据
 */
class SubmitData {
    String ta_user_id;

    //type{ '1'=>'电动','2'=>'静力压桩机','3'=>'抓钢'}
    String at_type;

    ArrayList<Certification> attestations;

    ArrayList<Attestationphotos> attestationphotos;
    
    ArrayList<ServicePrices> serviceprices;
    
    /****状态type 1 新增 2修改**/
    String type;
}
