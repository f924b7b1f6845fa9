/*
 * Bean extending BaseBaen with a public list of Fun entries.
 */
package com.rentalix.terminal.ui.user.scertification;

import com.cysario.base.BaseBaen;

import java.util.List;

public class AttestationFun extends BaseBaen{
    public List<Fun> fun;
}
