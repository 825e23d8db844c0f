/*
 * Callback for one console command, given its arguments and the session's IO.
 */
package cn.melmera.console.command;

import cn.melmera.console.io.CommandIO;

public interface CommandAction {

    boolean handleCommand(String[] args, CommandIO io) throws Exception;
}
