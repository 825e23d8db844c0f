package cn.melmera.console;

import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.FutureTask;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class ConsoleTest {
    private static Socket connect() throws InterruptedException{
        while (true){
            try {
                return new Socket("localhost",8989);
            }catch (IOException e){
                Thread.sleep(100);
            }
        }
    }

    @org.junit.Test(timeout=10000)
    public void wholeSessionWithSecondClient() throws Exception{
        Thread server=new Thread(new FutureTask<>(()->{
            Test.main(null);
            return null;
        }));
        server.setDaemon(true);
        server.start();
        try (Socket a=connect();Socket b=connect()){
            byte[] second=b.getInputStream().readNBytes(6+"欢迎\r\n>login:".getBytes(UTF_8).length);
            // a telnet command, Enter as CR LF, CR NUL or LF, BS on an empty line, DEL erasing a Chinese character
            a.getOutputStream().write(new byte[]{(byte)255,(byte)253,1});
            a.getOutputStream().write("bad\r\nx\r\0\bfoo\ndemo\r\0<password>\r\nhello 世界界\u007f\r\0hello\r\0foo\r\0exit\r\0".getBytes(UTF_8));
            byte[] got=a.getInputStream().readAllBytes();
            assertArrayEquals(new byte[]{(byte)255,(byte)251,1,(byte)255,(byte)251,3},Arrays.copyOf(got,6));
            assertEquals("欢迎\r\n>login:bad\r\n>password:\r\nfail\r\n>foo\r\n>login:demo\r\n>password:\r\n"
                    +">hello 世界界\b \b\r\nhello,世界!!\r\n>hello\r\nname??\r\n>foo\r\nnot found\r\n>exit\r\nbye.\r\n",
                    new String(got,6,got.length-6,UTF_8));
            // the second client, served while the first waited at its login, got the same greeting
            assertArrayEquals(Arrays.copyOf(got,second.length),second);
            // a client that goes away is closed, not read forever
            b.shutdownOutput();
            assertEquals(0,b.getInputStream().readAllBytes().length);
        }
    }
}
