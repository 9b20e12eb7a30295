#!/usr/bin/env bash
# Starts the stand-in game server (stubs/) and the game in a MicroEmulator window, pointed at the
# stand-in by the Game-Server property of game.jad. Without a display it starts Xvfb (installing it
# if needed). The device is a 480 x 320 touch screen, the size the screens are laid out for; its
# record store lives in memory, like the stand-in's accounts, so each start is a first start.
# Stop with Ctrl-C. Usage: ./run.sh [width height]
set -euo pipefail
cd "$(dirname "$0")"
width=${1:-480}
height=${2:-320}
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
java -cp "target/classes:$(cat target/run.cp)" org.microemu.app.Main --rms memory \
  --resizableDevice "$width" "$height" --propertiesjad game.jad com.silvershield.onepiece.GameMidlet
