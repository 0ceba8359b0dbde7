#!/usr/bin/env bash
# Starts the program: builds it, runs the backend stand-in (stubs/server) on port 8999 (or $PORT)
# and the app under Robolectric through the host (host/cyvozo/host/Host.java), which reads commands
# from standard input (README). Usage: bash start.sh [ActivityClass]
set -euo pipefail
ROOT="$(cd "$(dirname "$0")" && pwd)"
PORT="${PORT:-8999}"
mvn() { command mvn -B -q -Dstyle.color=never -f "$ROOT/pom.xml" "$@" </dev/null >&2; }
mvn -o test-compile || mvn test-compile
CPFILE="$ROOT/target/host.classpath"
mvn -o dependency:build-classpath -Dmdep.outputFile="$CPFILE" || mvn dependency:build-classpath -Dmdep.outputFile="$CPFILE"
CP="$ROOT/target/test-classes:$ROOT/target/classes:$(cat "$CPFILE")"

java -cp "$CP" server.StubServer "$PORT" </dev/null >"$ROOT/target/server.log" 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null || true' EXIT
for _ in $(seq 150); do
  (echo >"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null && break
  kill -0 $SERVER 2>/dev/null || { cat "$ROOT/target/server.log"; exit 1; }
  sleep 0.2
done

java -Dcyvozo.base_url="http://127.0.0.1:$PORT/" -Drobolectric.usePreinstrumentedJars=false \
  -cp "$CP" cyvozo.host.Host "$@"
