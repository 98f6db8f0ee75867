#!/usr/bin/env bash
# Installs and starts the local NIS server that the RPC/NIS code and its tests talk to:
# Debian's rpcbind (with -r, so that PMAPPROC_CALLIT is forwarded for broadcast discovery)
# and ypserv, serving the domain jnditest with a few small maps built by makedbm.
# It also writes nis/hosts, the file every JVM here gets as -Djdk.net.hosts.file, so that
# localhost and this machine's host name are 127.0.0.1 and broadcasts stay on loopback.
# Safe to run again.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
domain=jnditest
maps=/var/yp/$domain

printf '127.0.0.1 localhost %s\n' "$(hostname)" > "$here/hosts"

if ! command -v rpcbind >/dev/null || [ ! -x /usr/lib/yp/makedbm ] || ! command -v ypserv >/dev/null; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y rpcbind ypserv
fi

domainname "$domain"
mkdir -p "$maps"

makemap() { # name: builds the map from "key<TAB>value" lines on stdin
  /usr/lib/yp/makedbm -m localhost - "$maps/$1"
}
awk -F: '{ print $1 "\t" $0 }' <<'DATA' | makemap passwd.byname
alice:x:1001:1001:Alice Example:/home/alice:/bin/bash
bob:x:1002:1002:Bob Example:/home/bob:/bin/sh
carol:x:1003:1003:Carol Example:/home/carol:/bin/zsh
DATA
awk '{ print $2 "\t" $0 }' <<'DATA' | makemap hosts.byname
127.0.0.1	localhost
127.0.0.2	gateway
127.0.0.3	printhost
DATA
awk -F'|' '{ print $1 "\t" $0 }' <<'DATA' | makemap printcap
lp|local printer:lp=/dev/lp0
color|colour printer:rm=printhost
DATA

rpcinfo -p localhost >/dev/null 2>&1 || rpcbind -r
rpcinfo -T udp localhost ypserv 2 >/dev/null 2>&1 || ypserv
for i in $(seq 50); do
  rpcinfo -T udp localhost ypserv 2 >/dev/null 2>&1 && rpcinfo -T tcp localhost ypserv 2 >/dev/null 2>&1 && exit 0
  sleep 0.2
done
echo "nis/server.sh: ypserv did not come up" >&2
exit 1
