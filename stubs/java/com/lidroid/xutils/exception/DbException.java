// Stand-in for xUtils 2.x (com.lidroid.xutils): only its checked DbException, in which DbManagerUtil wraps SQLite errors.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}
