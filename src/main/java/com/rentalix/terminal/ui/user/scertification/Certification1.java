package com.rentalix.terminal.ui.user.scertification;

/**
 * Slim attestation entry used by SubmitData1 in place of Certification.
 */
class Certification1 {
    //认证ID
    public String pid;
    //假如是修改则为修改的ID null为添加
    public String ids;
}
