/*
 * Reads and writes one telnet session as UTF-8 text. readLine writes the prefix and prompt, then
 * reads bytes until CR or LF, dropping three-byte telnet commands, applying backspace and echoing
 * typed bytes when asked. The byte before each read is kept across calls, so CR LF or CR NUL ends
 * a single line.
 */
package cn.melmera.console.io;

import cn.melmera.console.util.Const;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class CommandIO {
    private static final int DEL=127;
    private static final int IAC=255;
    private final InputStream in;
    private final OutputStream out;
    private String prefix="";
    // kept across lines, so the LF or NUL after a CR ends no second line
    private int last=-1;

    public CommandIO(InputStream in, OutputStream out){
        this.in=in;
        this.out=out;
    }

    public void setPrefix(String prefix){
        this.prefix=prefix;
    }

    public void println(String text) throws IOException{
        write(text+"\r\n");
    }

    public String readLine(String prompt) throws IOException{
        return readLine(prompt,true);
    }

    public String readLine(String prompt, boolean echo) throws IOException{
        write(prefix+prompt);
        byte[] buf=new byte[64];
        int n=0;
        while (true){
            int b=in.read();
            if (b<0){
                throw new EOFException();
            }
            // Drops IAC and the two bytes after it, the shape of an option request such as IAC DO
            // ECHO.
            if (b==IAC){
                in.read();
                in.read();
                continue;
            }
            int prev=last;
            last=b;
            // For input "x\r\0", CR ends the line "x"; the next call reads NUL with last equal to
            // CR and skips it.
            if (prev==Const.ENTER&&(b==Const.NEXT_LINE||b==0)){
                continue;
            }
            if (b==Const.ENTER||b==Const.NEXT_LINE){
                break;
            }
            if (b==Const.BACK_SPACE||b==DEL){
                if (n>0){
                    // back to the first byte of the last UTF-8 character
                    while (--n>0&&(buf[n]&0xC0)==0x80);
                    if (echo){
                        write(""+Const.BACK_SPACE+Const.WHITE_SPACE+Const.BACK_SPACE);
                    }
                }
                continue;
            }
            // Doubles from 64 bytes as needed, so a line has no fixed length limit.
            if (n==buf.length){
                buf=Arrays.copyOf(buf,n*2);
            }
            buf[n++]=(byte)b;
            if (echo){
                out.write(b);
                out.flush();
            }
        }
        // The line ending is never echoed, so CR LF is written here to move the client to a new
        // line.
        write("\r\n");
        return new String(buf,0,n,StandardCharsets.UTF_8);
    }

    private void write(String text) throws IOException{
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
