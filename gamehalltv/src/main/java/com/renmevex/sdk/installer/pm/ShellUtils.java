package com.renmevex.sdk.installer.pm;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

/**
 * Runs shell commands, as root through su when asked.
 */
public class ShellUtils {

    public static class CommandResult {
        /** Exit code, -1 when the shell could not run. */
        public int result;
        public String successMsg = "";
        public String errorMsg = "";

        CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }

    public static boolean checkRootPermission() {
        return execCommand("echo root", true).result == 0;
    }

    public static CommandResult execCommand(String command, boolean isRoot) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.write(command.getBytes("UTF-8"));
            os.writeBytes("\nexit\n");
            os.flush();
            os.close();
            String success = read(new BufferedReader(new InputStreamReader(process.getInputStream())));
            String error = read(new BufferedReader(new InputStreamReader(process.getErrorStream())));
            return new CommandResult(process.waitFor(), success, error);
        } catch (Exception e) {
            return new CommandResult(-1, "", String.valueOf(e.getMessage()));
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    private static String read(BufferedReader reader) throws java.io.IOException {
        StringBuilder text = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            text.append(line).append('\n');
        }
        reader.close();
        return text.toString();
    }
}
