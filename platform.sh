#!/usr/bin/env bash
# Starts the Software Platform in the sample installation target/installation (built from stubs/ when needed),
# with the stand-in server as the JVM's http proxy. Arguments are passed on: -spt fxd, <file>.<ext>, -h.
set -e
cd "$(dirname "$0")"
if [ ! -f target/classpath.txt ] || [ -n "$(find pom.xml src stubs -newer target/classpath.txt -print -quit)" ]; then
	mvn -B -q -DskipTests package
fi
inst="$PWD/target/installation"
mkdir -p "$inst"
# what the program saved there (data/properties.apl, init.cfg, documents) stays; the applications are renewed
cp -rn target/sample/. "$inst/"
cp -r target/sample/system/lib/. "$inst/system/lib/"

cp=$(tr ':' '\n' < target/classpath.txt)
modules=$(echo "$cp" | grep -E '/javafx-[a-z]+-[0-9.]+-[a-z0-9-]+\.jar$' | paste -sd:)
libs=$(echo "$cp" | grep -v '/org/openjfx/' | paste -sd:)
log="$PWD/target/platform.log"

rm -f target/server.out
java -cp target/classes standin.server.FileServer "$inst/server" 0 > target/server.out &
server=$!
trap 'kill $server 2>/dev/null' EXIT
until grep -q '^port=' target/server.out 2>/dev/null; do sleep 0.2; done
port=$(sed -n 's/^port=//p' target/server.out)

java --module-path "$modules" --add-modules javafx.controls,javafx.fxml,javafx.web,javafx.swing \
	-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" -Dlogfilename="$log" \
	-cp "target/appLoader-3.0.0.jar:$libs" com.ixronia.appLoader.fx.MCTApplicationLoader \
	-hd "$inst/applicationLoader" "$@" 2>&1 | tee "$log"
