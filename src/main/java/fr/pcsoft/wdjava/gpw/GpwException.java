/*
 * Carries a GPW failure message plus an optional code; getCode reports 0 unless the two-argument
 * constructor set it.
 */
package fr.pcsoft.wdjava.gpw;

import fr.pcsoft.wdjava.core.exception.WDBaseException;

public class GpwException extends WDBaseException {
    private int code;

    GpwException(String message) {
        super(message);
    }

    @Override
    public int getCode() {
        return this.code;
    }

    GpwException(int pCode, String message) {
        this(message);
        code = pCode;
    }
}
