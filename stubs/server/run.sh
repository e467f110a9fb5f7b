#!/usr/bin/env bash
# Starts or stops stubs/server on 127.0.0.1:${STUB_PORT:-18080} (the port that res/values/settings.xml names).
set -eu
cd "$(dirname "$0")/../.."
pidfile=target/stub-server.pid
case "${1:-start}" in
  start)
    mkdir -p target/stub-server
    javac -d target/stub-server stubs/server/*.java
    java -cp target/stub-server Server "${STUB_PORT:-18080}" stubs/server/data > target/stub-server.log 2>&1 &
    echo $! > "$pidfile"
    for _ in $(seq 50); do grep -q 'stub server on' target/stub-server.log && exit 0; sleep 0.2; done
    cat target/stub-server.log; exit 1 ;;
  stop)
    [ -f "$pidfile" ] && kill "$(cat "$pidfile")" 2>/dev/null || true
    rm -f "$pidfile" ;;
esac
