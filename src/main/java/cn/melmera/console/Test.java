/*
 * Builds a demo Console from a map of two named commands, exit and hello, plus two more anonymous
 * handlers, then starts it. Both extra handlers ask for a login and password, and on a match they
 * set the static logging flag they share. The first one skips the prompt once that flag is set.
 */
package cn.melmera.console;

import cn.melmera.console.command.Command;
import cn.melmera.console.command.CommandAction;
import cn.melmera.console.io.CommandIO;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Test {
    /**
     * Shared by both login handlers; once it is true, the first handler prints not found instead
     * of prompting again.
     */
    static boolean logging=false;
    public static void main(String[] args) throws IOException {
        Map<String, Command> cmds= new HashMap<>();
        cmds.put("exit",new Command("exit", new CommandAction() {
            @Override
            public boolean handleCommand(String[] args, CommandIO io) throws Exception {
                io.println("bye.");
                // Only this handler returns false; every other handler here returns true.
                return false;
            }
        }));
        cmds.put("hello",new Command("hello", new CommandAction() {
            @Override
            public boolean handleCommand(String[] args, CommandIO io) throws Exception {
                // Guards against a null or empty argument array; with args {"Ann"} this prints
                // hello,Ann!!.
                if (args!=null&&args.length>0){
                    io.println("hello,"+args[0]+"!!");
                }else{
                    io.println("name??");

                }
                return true;
            }
        }));
        Console con=new Console(8989, cmds, new CommandAction() {
            @Override
            public boolean handleCommand(String[] args, CommandIO io) throws Exception {

                    if (!logging){
                        String u= io.readLine("login:");
                        String p=io.readLine("password:",false);
                        if (u.equals("demo")&&p.equals("<password>")){
                            logging=true;
                        }else{
                            io.println("fail");
                        }
                    }else{
                        io.println("not found");
                    }
                return true;
            }
        }, new CommandAction() {
            @Override
            public boolean handleCommand(String[] args, CommandIO io) throws Exception {
                // Sets the prefix before prompting, which the first handler does not do.
                io.setPrefix(">");
                String u= io.readLine("login:");
                String p=io.readLine("password:",false);
                if (u.equals("demo")&&p.equals("<password>")){
                    logging=true;
                }else{
                    io.println("fail");
                }
                return true;
            }
        },"欢迎\r\n",0);
        con.start();
    }

}
