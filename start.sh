#!/usr/bin/env bash
# The start: builds the app and runs it under Robolectric at its launcher activity, taking one
# command a line on standard input (README.md). Usage: ./start.sh [storage-folder] [--deny]
set -e
cd "$(dirname "$0")"
storage=""
deny=false
for arg in "$@"; do
  case "$arg" in
    --deny) deny=true ;;
    *) storage=$(realpath -m "$arg") ;;
  esac
done
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED -Dappshell.storage="$storage" -Dappshell.deny=$deny \
  -cp "target/test-classes:target/classes:target/monitor/classes.jar:$(cat target/classpath.txt)" \
  voice.audio.call.music.record.AppShell
