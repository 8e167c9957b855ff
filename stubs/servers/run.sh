#!/bin/sh
# Stand-in servers for the app's backends, all on loopback (see StubServers.java):
# compiles stubs/servers/src with the JDK and gson, then starts them in the foreground.
#   stubs/servers/run.sh [--host 127.0.0.1] [--port 8801] [--settings razer_config.properties]
set -e
cd "$(dirname "$0")/../.."
GSON="${GSON_JAR:-$HOME/.m2/repository/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar}"
[ -f "$GSON" ] || mvn -q dependency:get -Dartifact=com.google.code.gson:gson:2.8.9
OUT=target/stub-servers
mkdir -p "$OUT"
javac -nowarn -d "$OUT" -cp "$GSON" stubs/servers/src/stubservers/*.java
exec java -Xmx256m -cp "$OUT:$GSON" stubservers.StubServers --data stubs/servers/data "$@"
