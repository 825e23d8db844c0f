/*
 * Serves a line-based telnet console, giving each accepted connection its own thread. That thread
 * asks the client to let the server echo, sends the welcome text and runs the login action. It
 * then reads lines, sending each line's first word to the matching command's action, or to
 * notFoundAction, with the rest as arguments. An action returning false, end of input, a read
 * timeout or any exception ends the session, and the socket is closed either way.
 */
package cn.melmera.console;

import cn.melmera.console.command.Command;
import cn.melmera.console.command.CommandAction;
import cn.melmera.console.io.CommandIO;
import cn.melmera.console.util.Const;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

public record Console(int port, Map<String, Command> cmds, CommandAction notFoundAction, CommandAction loginAction, String welcome, int timeout) {
    // telnet IAC WILL ECHO, IAC WILL SUPPRESS-GO-AHEAD: the server echoes
    private static final byte[] NEGOTIATION={(byte)255,(byte)251,1,(byte)255,(byte)251,3};

    public void start() throws IOException{
        ServerSocket server=new ServerSocket(port);
        while (true){
            Socket socket=server.accept();
            new Thread(()->serve(socket)).start();
        }
    }

    private void serve(Socket socket){
        try (socket){
            socket.setSoTimeout(timeout);
            OutputStream out=socket.getOutputStream();
            out.write(NEGOTIATION);
            out.write(welcome.getBytes(StandardCharsets.UTF_8));
            CommandIO io=new CommandIO(socket.getInputStream(),out);
            // Login gets null arguments; returning false closes the connection before any command
            // is read.
            boolean open=loginAction.handleCommand(null,io);
            while (open){
                // An empty or blank line splits to one empty word, which is looked up like any
                // other name.
                String[] words=io.readLine("").trim().split("\\s+");
                Command cmd=cmds.get(words[0]);
                open=(cmd!=null?cmd.action():notFoundAction).handleCommand(Arrays.copyOfRange(words,1,words.length),io);
            }
        }catch (Exception e){
            if (Const.DEBUG){
                e.printStackTrace();
            }
        }
    }
}
