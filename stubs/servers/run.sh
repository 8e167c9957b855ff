#!/bin/sh
# Stand-in servers for the app's backends, all on loopback (see StubServers.java):
# compiles stubs/servers/src with the JDK and gson, then starts them in the foreground; their TLS certificate is
# put at target/stub-servers/stand-in.pem (the start, StartApp, trusts it from there).
#   stubs/servers/run.sh [--host 127.0.0.1] [--port 8801] [--settings razer_config.properties]
# It prints the app's settings for them and how to install them (files/razer_config.properties in the
# app's files directory, read by AppEnvironment at start; stubs/servers/razer_config.properties for the default ports).
set -e
cd "$(dirname "$0")/../.."
GSON="${GSON_JAR:-$HOME/.m2/repository/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar}"
[ -f "$GSON" ] || mvn -q dependency:get -Dartifact=com.google.code.gson:gson:2.8.9
OUT=target/stub-servers
mkdir -p "$OUT"
javac -nowarn -d "$OUT" -cp "$GSON" stubs/servers/src/stubservers/*.java
exec java -Xmx256m -cp "$OUT:$GSON" stubservers.StubServers --data stubs/servers/data --certificate "$OUT/stand-in.pem" "$@"
