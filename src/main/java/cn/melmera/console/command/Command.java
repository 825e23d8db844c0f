/*
 * Pairs a name with the action run for that command.
 */
package cn.melmera.console.command;

public record Command(String name, CommandAction action) {
}
