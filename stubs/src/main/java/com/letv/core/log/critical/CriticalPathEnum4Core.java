// Stand-in for the LeTV core library: the parts whose critical events are logged.
package com.letv.core.log.critical;

public enum CriticalPathEnum4Core {
    ImageLoader
}
