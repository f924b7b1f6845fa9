/*
 * Bean extending BaseBaen with a public list of Device entries.
 */
package com.rentalix.terminal.ui.user.scertification;

import com.cysario.base.BaseBaen;

import java.util.List;

public class AttestationDevice extends BaseBaen{
    public List<Device> device;
}
