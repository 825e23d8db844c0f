/*
 * Named newline, carriage-return, backspace and space characters plus a DEBUG flag set to false;
 * no instances can be made.
 */
package cn.melmera.console.util;

public final class Const {
    public static final char NEXT_LINE='\n';
    public static final char ENTER='\r';
    public static final char BACK_SPACE='\b';
    public static final char WHITE_SPACE=' ';
    public static final boolean DEBUG=false;
    private Const(){

    }
}
