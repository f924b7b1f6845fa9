/*
 * Bean extending BaseBaen with a public list of Service entries.
 */
package com.rentalix.terminal.ui.user.scertification;

import com.cysario.base.BaseBaen;

import java.util.List;

public class AttestationService extends BaseBaen{
	
    public List<Service> service;
    
}
