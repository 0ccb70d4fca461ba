// Base helpers for every script, beside the Java aliases that ScriptEnvironment defines.
// Called by name from a script, `this` is the script scope, where execute sets scriptName.
function log(text) {
    Log.info("[" + this.modName + "/" + this.scriptName + "] " + text);
}
