/*
 * One aptitude string, listed by SubmitData and SubmitData1 as photos.
 */
package com.rentalix.terminal.ui.user.scertification;

class Attestationphotos {
    String aptitude;
}
