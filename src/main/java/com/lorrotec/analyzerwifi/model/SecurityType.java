/*
 * Security kinds ranked from NONE (0) to EAP (3); isWeakerThan compares the ranks, so WEP is
 * weaker than PSK and equal types are not weaker.
 */
package com.lorrotec.analyzerwifi.model;

public enum SecurityType {
        SECURITY_NONE(0),
        SECURITY_WEP(1),
        SECURITY_PSK(2),
        SECURITY_EAP(3);

        private Integer priority;

        private SecurityType(int value)
        {
            this.priority = value;
        }

        public boolean isWeakerThan(SecurityType other)
        {
            return (this.priority < other.priority);
        }
    }
