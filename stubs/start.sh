#!/bin/sh
# Starts the stand-in servers (stubs/server) in the background on 127.0.0.1:80 and :443, unless they
# already answer. Makes the self-signed key for https (stubs/stub.jks, not committed) on first use.
cd "$(dirname "$0")/.."
if curl -sf http://127.0.0.1/_state >/dev/null 2>&1; then exit 0; fi
ks=stubs/stub.jks
hosts=api.groundspeak.com,www.geocaching.com,sos-server.example,www.feedback-server.example,server.example,www.server.example
hosts=$hosts,www.app-server.example,www.appserver.example,www.tjserver.example,www.appbackend.example,www.notify-host.example
# a key that lacks one of the hosts (made before the host was added) is made again
san=$(keytool -list -v -keystore $ks -storepass stubpass 2>/dev/null)
for h in $(echo $hosts | tr , ' '); do echo "$san" | grep -q "DNSName: $h\$" || rm -f $ks; done
[ -f $ks ] || keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-server \
  -ext SAN=dns:$(echo $hosts | sed 's/,/,dns:/g') \
  -keystore $ks -storetype JKS -storepass stubpass -keypass stubpass >/dev/null 2>&1
mkdir -p target/stubs
javac -nowarn -d target/stubs/classes stubs/server/*.java || exit 1
nohup java -cp target/stubs/classes StubServer $ks stubpass stubs/server/livedata.json stubs/server/tjdata.json > target/stubs/server.log 2>&1 &
for i in $(seq 1 50); do
  curl -sf http://127.0.0.1/_state >/dev/null 2>&1 && exit 0
  sleep 0.2
done
echo "stand-in servers did not start:" >&2; cat target/stubs/server.log >&2; exit 1
