#!/usr/bin/env bash
# Starts the stand-in game server (stubs/) and the game in a MicroEmulator window, pointed at the
# stand-in by the Game-Server property of game.jad. Without a display it starts Xvfb (installing it
# if needed). Stop with Ctrl-C. Usage: ./run.sh [width height]
set -euo pipefail
cd "$(dirname "$0")"
width=${1:-320}
height=${2:-480}
mvn -B -q -DskipTests package
mvn -B -q -f stubs/pom.xml package
mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/run.cp
java -jar stubs/target/stub-server.jar &
stub=$!
trap 'kill $stub ${xvfb:-} 2>/dev/null || true' EXIT
if [ -z "${DISPLAY:-}" ]; then
  command -v Xvfb >/dev/null || { apt-get update -qq && apt-get install -y -qq xvfb; }
  Xvfb :99 -screen 0 1024x768x24 &
  xvfb=$!
  export DISPLAY=:99
  sleep 1
fi
java -cp "target/classes:$(cat target/run.cp)" org.microemu.app.Main \
  --resizableDevice "$width" "$height" --propertiesjad game.jad com.silvershield.onepiece.GameMidlet
