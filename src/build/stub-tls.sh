#!/usr/bin/env bash
# Makes the stand-in server's TLS key store and the app JVM's trust store with the JDK's keytool:
#   stub-tls.sh <out-dir> <java-home> <password> <hosts-file>
# The certificate names every host of the hosts file. An existing pair is kept.
set -euo pipefail
OUT=$1; KT="$2/bin/keytool"; PASS=$3; HOSTS=$4
[ -f "$OUT/stub-server.p12" ] && [ -f "$OUT/stub-trust.p12" ] && exit 0
rm -rf "$OUT"; mkdir -p "$OUT"
SAN=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) printf "dns:%s,", $i }' "$HOSTS")ip:127.0.0.1
"$KT" -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=localhost, O=stub" \
  -ext "SAN=$SAN" -storetype PKCS12 -keystore "$OUT/stub-server.p12" -storepass "$PASS" -keypass "$PASS"
"$KT" -exportcert -alias stub -rfc -keystore "$OUT/stub-server.p12" -storepass "$PASS" -file "$OUT/stub.crt"
"$KT" -importcert -noprompt -alias stub -file "$OUT/stub.crt" -storetype PKCS12 \
  -keystore "$OUT/stub-trust.p12" -storepass "$PASS"
