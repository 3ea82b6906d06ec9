#!/usr/bin/env bash
# The start command (host glue): builds the app, then runs it under Robolectric with the
# account-server stand-in, reading actions from standard input or from the file given.
#   bash stubs/start.sh [script-file]
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile </dev/null
mvn -q -B dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt </dev/null >/dev/null
exec java -Drobolectric.usePreinstrumentedJars=false -Daccount.port="${ACCOUNT_PORT:-8099}" -Dscript="${1:-}" -Dads.test="${ADS_TEST:-false}" \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" org.junit.runner.JUnitCore com.ralvovio.host.Start
