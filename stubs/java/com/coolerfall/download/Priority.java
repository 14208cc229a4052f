// Stand-in for the download manager's Priority (not served): queued downloads start in this order, highest first.
package com.coolerfall.download;

public enum Priority {
    LOW,
    NORMAL,
    HIGH
}
