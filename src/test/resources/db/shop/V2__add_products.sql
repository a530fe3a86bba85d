INSERT INTO products (id, name) VALUES (1, 'Tea');
INSERT INTO products (id, name) VALUES (2, 'Coffee');
