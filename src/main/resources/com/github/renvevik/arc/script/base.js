// Base helpers for every script, beside the Java aliases that ScriptEnvironment defines.
function log(text) {
    Log.info("[" + modName + "/" + scriptName + "] " + text);
}
